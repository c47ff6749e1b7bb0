#!/usr/bin/env bash
# Starts the app: the stub weather server (stubs/weather-api) on a free port of this machine, and StartApp, the
# host's part under Robolectric, pointed at it. Usage: bash stubs/run.sh [ActivityName [key=value ...]]
set -eu
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/weather-api/server.py "$port" 2>/dev/null &
server=$!
trap 'kill $server' EXIT
python3 -c "
import socket, time
for _ in range(50):
    try:
        socket.create_connection(('127.0.0.1', $port), 1).close(); break
    except OSError:
        time.sleep(0.1)"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dweatherforecast.api="http://127.0.0.1:$port" -Dstart.args="$*"
