#!/usr/bin/env bash
# Not a stand-in: installs and starts Debian's MariaDB on 127.0.0.1:3306 and loads the schema
# (and sample rows) that ship with the main code into the database named in app.properties.
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
if ! command -v mariadbd >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -e "CREATE DATABASE IF NOT EXISTS corebiz DEFAULT CHARSET utf8mb4;
	CREATE USER IF NOT EXISTS 'corebiz'@'127.0.0.1' IDENTIFIED BY 'corebiz';
	CREATE USER IF NOT EXISTS 'corebiz'@'localhost' IDENTIFIED BY 'corebiz';
	GRANT ALL ON corebiz.* TO 'corebiz'@'127.0.0.1';
	GRANT ALL ON corebiz.* TO 'corebiz'@'localhost';"
for f in schema.sql data.sql; do
	[ -f "$HERE/src/main/resources/$f" ] && mysql --default-character-set=utf8mb4 corebiz < "$HERE/src/main/resources/$f"
done
echo "MariaDB ready on 127.0.0.1:3306 (database corebiz)"
