#!/usr/bin/env bash
# Unpack AARs, compile app res + every AAR's res with Debian's aapt2, generate library R.java,
# and write Robolectric's test_config.properties.
# Usage: aapt-res.sh <basedir> <build dir>   (called from maven-antrun-plugin, generate-sources)
# Needs: apt-get install aapt android-framework-res unzip   (aapt package ships /usr/bin/aapt2 too)
set -euo pipefail
BASE=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. Unpack every AAR into its own directory (target/aars/<name>, target/test-aars/<name>).
unpack() {  # <dir of .aar files> <dest>
  rm -rf "$2"; mkdir -p "$2"; [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  done
}
unpack "$T/aar-files" "$T/aars"
unpack "$T/test-aar-files" "$T/test-aars"

# 2. aapt2 compile each AAR's res (overlay, -R) and the app's res (last overlay = wins).
GEN_ALL="$T/aapt-gen"; GEN="$T/generated-sources/aapt"; FLAT="$T/aapt2-flat"; LOG="$T/aapt.log"
rm -rf "$GEN_ALL" "$GEN" "$FLAT"; mkdir -p "$GEN_ALL" "$GEN" "$FLAT"; : > "$LOG"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
R_ARGS=(); PKGS=()
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$n.flata" 2>>"$LOG" || { cat "$LOG" >&2; exit 1; }
    R_ARGS+=(-R "$FLAT/$n.flata")
  fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.flata" 2>>"$LOG" || { cat "$LOG" >&2; exit 1; }

# 3. Link. res/values/public.xml <public type= name= id=> pins ids (any type id; aapt1 cannot).
# the code's own R classes beside the app's (the committed R.java files are left out as duplicates)
PKGS+=(com.alrebex.open net.youmi.overseas.android)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt2 link --auto-add-overlay \
  --manifest "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${R_ARGS[@]}" -R "$FLAT/app.flata" \
  --extra-packages "$EXTRA" --java "$GEN_ALL" -o "$T/resources.ap_" 2>>"$LOG" \
  || { grep -v 'warn' "$LOG" >&2; exit 1; }

# 4. Compile every generated R.java (the committed ones are on excluded-sources.txt).
cp -r "$GEN_ALL/." "$GEN/"

# 5. Robolectric (binary resources mode) reads this from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt2: ${#R_ARGS[@]} args of library res, $(find "$GEN" -name R.java | wc -l) generated R classes"
