#!/usr/bin/env bash
# bash app.sh test:  brings aapt, starts the stub server, builds the app and runs its tests.
# bash app.sh start: starts the stub server and runs the app under Robolectric, from start into the main page.
# Run as root: the stub server listens on 127.0.0.1:80.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
java stubs/server/Server.java & server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
if [ "${1:-test}" = start ]; then mvn -B test -Dtest=RunApp; else mvn -B test; fi
