#!/usr/bin/env bash
# Starts the real Elasticsearch 5.6.16 (from Maven Central) on 127.0.0.1:PORT as an
# unprivileged user, then installs the index template that ships with the main code.
# Usage: stubs/elasticsearch.sh [PORT]   (default 9200; another port gives another cluster)
set -euo pipefail
PORT=${1:-9200}
HERE=$(cd "$(dirname "$0")/.." && pwd)
BASE=${ES_BASE:-/tmp/corebiz-es}
HOME_DIR=$BASE/elasticsearch-5.6.16
ZIP=$HOME/.m2/repository/org/elasticsearch/distribution/zip/elasticsearch/5.6.16/elasticsearch-5.6.16.zip

if curl -s "http://127.0.0.1:$PORT" >/dev/null; then
	echo "Elasticsearch already answers on $PORT"
else
	[ -f "$ZIP" ] || mvn -q -B dependency:get -Dartifact=org.elasticsearch.distribution.zip:elasticsearch:5.6.16:zip
	if [ ! -d "$HOME_DIR" ]; then
		mkdir -p "$BASE"
		command -v unzip >/dev/null || { apt-get update -q && apt-get install -y -q unzip; }
		unzip -q "$ZIP" -d "$BASE"
		sed -i -e 's/^-XX:+UseConcMarkSweepGC/-XX:+UseG1GC/' -e '/^-XX:CMSInitiatingOccupancyFraction/d' \
			-e '/^-XX:+UseCMSInitiatingOccupancyOnly/d' -e '/^-XX:+AlwaysPreTouch/d' \
			-e 's/^-Xms.*/-Xms512m/' -e 's/^-Xmx.*/-Xmx512m/' "$HOME_DIR/config/jvm.options"
	fi
	id elastic >/dev/null 2>&1 || useradd -r -M -s /bin/sh elastic
	mkdir -p "$BASE/data-$PORT" "$BASE/logs-$PORT"
	chown -R elastic "$BASE"
	# without JAVA_HOME, the Java home of the java on the PATH (java-17-openjdk-amd64, -arm64, ...)
	JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
	su elastic -s /bin/sh -c "JAVA_HOME=$JAVA_HOME '$HOME_DIR/bin/elasticsearch' -d \
		-Enetwork.host=127.0.0.1 -Ehttp.port=$PORT -Etransport.tcp.port=$((PORT + 100)) \
		-Ecluster.name=corebiz-$PORT -Epath.data='$BASE/data-$PORT' -Epath.logs='$BASE/logs-$PORT'"
	for i in $(seq 1 120); do
		curl -s "http://127.0.0.1:$PORT" >/dev/null && break
		sleep 1
	done
fi
curl -sf "http://127.0.0.1:$PORT/_cluster/health?wait_for_status=yellow&timeout=60s" >/dev/null
curl -sf -XPUT "http://127.0.0.1:$PORT/_template/corebiz" -H 'Content-Type: application/json' \
	--data-binary "@$HERE/src/main/resources/es-template.json" >/dev/null
echo "Elasticsearch ready on 127.0.0.1:$PORT"
