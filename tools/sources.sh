#!/usr/bin/env bash
# Copies the sources of src/main/java and stubs/ into <build dir>/src-main, less the files that
# excluded-sources.txt names (one path a line, then its reason), so that kotlinc and javac both honour the list.
# Usage: sources.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; OUT=$2/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE"
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]].*//' excluded-sources.txt | grep . || true)
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
    grep -qxF "$root/$f" <<<"$excluded" && continue
    mkdir -p "$OUT/$(dirname "$f")"; cp "$root/$f" "$OUT/$f"
  done
done
echo "sources: $(find "$OUT" -type f | wc -l) files in the build, $(grep -c . <<<"$excluded") left out (excluded-sources.txt)"
