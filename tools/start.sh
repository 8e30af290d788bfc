#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) as a device would: the Application and the manifest's providers,
# then the launcher activity, or the activity named here, with string extras "key=value;key=value".
# Prints the texts on screen and saves target/start/screen.png.
# Usage: bash tools/start.sh [activity class, e.g. .Privacy] [extras] [seconds to run, default 5]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Dstart.extras="${2:-}" -Dstart.seconds="${3:-5}" 2>&1 \
  | grep -vE '^\[(INFO|WARNING)\]|^WARNING: '
