#!/usr/bin/env bash
# The start command: builds the app and starts it under Robolectric as a phone would.
#   scripts/start.sh                       launch the launcher activity (MAIN/LAUNCHER)
#   scripts/start.sh 'velrodor://...'      open an app link the way the phone does
#   scripts/start.sh --agree [link]        tap through what a first start shows, as the user does:
#                                          agree to the privacy dialog, skip the intro, upgrade later
# Prints the texts on the screen and saves its picture to target/start/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
agree=false
if [ "${1:-}" = "--agree" ]; then
  agree=true
  shift
fi
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.url="${1:-}" -Dstart.agree=$agree -DtrimStackTrace=false -Dsurefire.useFile=false \
  -DargLine="-Dstart.url=${1:-} -Dstart.agree=$agree -Drobolectric.usePreinstrumentedJars=false -Xmx3g"
