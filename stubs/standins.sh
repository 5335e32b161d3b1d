#!/usr/bin/env bash
# Starts the stand-ins in the background: the translate server (127.0.0.1:8091) and the
# geocoder (127.0.0.1:8092), the addresses app.properties points at.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
start() {
	local port=$1 class=$2
	curl -s -o /dev/null "http://127.0.0.1:$port/" && return 0
	nohup java -cp "$CP" "$class" "$port" > "target/standin-$port.log" 2>&1 &
	for i in $(seq 1 30); do curl -s -o /dev/null "http://127.0.0.1:$port/" && return 0; sleep 1; done
	echo "stand-in $class did not start" >&2
	return 1
}
start 8091 com.prisarel.translate.service.TranslateServer
start 8092 geocoder.GeocoderServer
