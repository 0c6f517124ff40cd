#!/bin/bash
# Starts the local servers on 127.0.0.1 (again, only those not yet answering): PostgreSQL on 5433, Parse Server on
# 1337 (server/), the stand-in weather service on 8081 and the stand-in city SOAP service on 8082 (stubs/).
# Logs and pid files go to $SERVERS_LOG_DIR (default /tmp/smartchandigarh-servers). Stop them with stop-servers.sh.
set -u
cd "$(dirname "$0")/.."
ROOT=$PWD
PGBIN=/usr/lib/postgresql/15/bin
DB=smartchandigarh
LOGS=${SERVERS_LOG_DIR:-/tmp/smartchandigarh-servers}
PGDATA=${PGDATA_DIR:-$ROOT/.pgdata}
# postgres runs as the postgres user, which must reach its data folder
runuser -u postgres -- test -x "$ROOT" || PGDATA=${PGDATA_DIR:-/tmp/smartchandigarh-pgdata}
mkdir -p "$LOGS" && LOGS=$(cd "$LOGS" && pwd)

fail() {
  echo "start-servers: $1 (log: $LOGS/$2)" >&2
  tail -n 20 "$LOGS/$2" >&2
  exit 1
}

# waits up to 60 s until the command succeeds
wait_for() {
  local end=$((SECONDS + 60))
  until "$@" >/dev/null 2>&1; do [ $SECONDS -lt $end ] || return 1; sleep 1; done
}

# PostgreSQL, run as the postgres user (it refuses root), trust auth, TCP on 127.0.0.1 only
if ! "$PGBIN/pg_isready" -q -h 127.0.0.1 -p 5433; then
  if [ ! -s "$PGDATA/PG_VERSION" ]; then
    mkdir -p "$PGDATA" && chown postgres:postgres "$PGDATA" && chmod 700 "$PGDATA"
    runuser -u postgres -- "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust >"$LOGS/initdb.log" 2>&1 ||
      fail "initdb failed" initdb.log
  fi
  touch "$LOGS/postgres.log" && chown postgres "$LOGS/postgres.log"
  runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" -l "$LOGS/postgres.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -c port=5433 -c unix_socket_directories=''" start >/dev/null ||
    fail "postgres did not start" postgres.log
fi
wait_for "$PGBIN/pg_isready" -h 127.0.0.1 -p 5433 || fail "postgres does not answer" postgres.log
if [ "$("$PGBIN/psql" -h 127.0.0.1 -p 5433 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname='$DB'")" != 1 ]; then
  "$PGBIN/createdb" -h 127.0.0.1 -p 5433 -U postgres "$DB" || fail "could not create database $DB" postgres.log
fi

# starts "$@" in the background as service $1 unless its check URL $2 answers
start() {
  local name=$1 url=$2; shift 2
  curl -fs -m 2 -o /dev/null "$url" && return 0
  setsid nohup "$@" >"$LOGS/$name.log" 2>&1 </dev/null &
  echo $! >"$LOGS/$name.pid"
}

[ -f server/node_modules/.package-lock.json ] || (cd server && npm ci --no-audit --no-fund) >"$LOGS/npm-ci.log" 2>&1 ||
  fail "npm ci failed" npm-ci.log
(cd server && start parse-server http://127.0.0.1:1337/parse/health node index.js)
start weather-service "http://127.0.0.1:8081/data/2.5/weather?id=1274746&mode=json" python3 stubs/weather_service.py 8081
start city-soap-service http://127.0.0.1:8082/webservice/Webservices.asmx python3 stubs/city_soap_service.py 8082

wait_for curl -fs -m 2 http://127.0.0.1:1337/parse/health || fail "parse-server does not answer" parse-server.log
wait_for curl -fs -m 2 "http://127.0.0.1:8081/data/2.5/weather?id=1274746&mode=json" ||
  fail "weather stand-in does not answer" weather-service.log
wait_for curl -fs -m 2 http://127.0.0.1:8082/webservice/Webservices.asmx || fail "SOAP stand-in does not answer" city-soap-service.log
echo "start-servers: postgres 5433, parse-server 1337, weather 8081, city SOAP 8082 are up"
