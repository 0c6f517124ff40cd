#!/bin/bash
# Stops what start-servers.sh started: the city SOAP and weather stand-ins, Parse Server and PostgreSQL.
set -u
cd "$(dirname "$0")/.."
ROOT=$PWD
PGBIN=/usr/lib/postgresql/15/bin
LOGS=${SERVERS_LOG_DIR:-/tmp/smartchandigarh-servers}
PGDATA=${PGDATA_DIR:-$ROOT/.pgdata}
runuser -u postgres -- test -x "$ROOT" || PGDATA=${PGDATA_DIR:-/tmp/smartchandigarh-pgdata}

# true while process $1 runs (a zombie awaiting its reaper counts as stopped)
alive() {
  ps -o stat= -p "$1" 2>/dev/null | grep -q '^[^Z]'
}

# stops service $1: the pid in its pid file, else the process listening on port $2
stop() {
  local pid
  pid=$(cat "$LOGS/$1.pid" 2>/dev/null)
  alive "$pid" || pid=$(ss -Htlnp "sport = :$2" | grep -o 'pid=[0-9]*' | head -n 1 | cut -d= -f2)
  rm -f "$LOGS/$1.pid"
  [ -n "$pid" ] || return 0
  kill "$pid" 2>/dev/null
  for _ in $(seq 20); do alive "$pid" || return 0; sleep 0.5; done
  kill -9 "$pid" 2>/dev/null
}

stop city-soap-service 8082
stop weather-service 8081
stop parse-server 1337
if runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
fi
echo "stop-servers: stopped"
