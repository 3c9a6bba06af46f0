#!/usr/bin/env bash
# Starts/stops stubs/server.py, the local stand-in for the shop's server (the real one can't be
# had here). Usage: bash stubs/server.sh start|stop, or bash stubs/server.sh run COMMAND...
# (starts it, runs the command, stops it, and exits with the command's status).
# start also makes, once, stubs/run/{key.pem,cert.pem} (self-signed, CN www.shop.example, SAN
# www.shop.example, shop.example and www.acmeshop.example) and stubs/run/truststore.p12
# (PKCS12, password "changeit", alias "shop") holding that cert.
set -u
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$DIR/run"
PID="$RUN/server.pid"
LOG="$RUN/server.log"

running() { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }

start() {
  mkdir -p "$RUN"
  if running; then echo "server already running (pid $(cat "$PID"))"; return 0; fi
  if [ ! -f "$RUN/cert.pem" ] || [ ! -f "$RUN/key.pem" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 \
      -subj "/CN=www.shop.example" -addext "subjectAltName=DNS:www.shop.example,DNS:shop.example,DNS:www.acmeshop.example" \
      -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>"$RUN/openssl.log" \
      || { cat "$RUN/openssl.log"; echo "could not make the certificate" >&2; return 1; }
    rm -f "$RUN/truststore.p12"
  fi
  if [ ! -f "$RUN/truststore.p12" ]; then
    keytool -importcert -noprompt -storetype PKCS12 -storepass changeit -alias shop \
      -file "$RUN/cert.pem" -keystore "$RUN/truststore.p12" >"$RUN/keytool.log" 2>&1 \
      || { cat "$RUN/keytool.log"; echo "could not make the trust store" >&2; return 1; }
  fi
  python3 "$DIR/server.py" >"$LOG" 2>&1 &
  echo $! >"$PID"
  for _ in $(seq 1 50); do
    if curl -s -o /dev/null --max-time 1 http://127.0.0.1/; then
      echo "server started (pid $(cat "$PID")), log: $LOG"; return 0
    fi
    running || break
    sleep 0.2
  done
  echo "server did not answer on http://127.0.0.1/; log:" >&2
  cat "$LOG" >&2
  running && kill "$(cat "$PID")"
  rm -f "$PID"
  return 1
}

stop() {
  if running; then
    kill "$(cat "$PID")"
    for _ in $(seq 1 25); do running || break; sleep 0.2; done
    echo "server stopped"
  else
    echo "server not running"
  fi
  rm -f "$PID"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  run) shift; start || exit 1; "$@"; status=$?; stop; exit $status ;;
  *) echo "usage: bash $0 start|stop|run COMMAND..." >&2; exit 2 ;;
esac
