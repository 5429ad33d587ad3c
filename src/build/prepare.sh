#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries that maven-dependency-plugin copied,
# puts their classes on the class paths, and makes R.java and the resource apk with Debian's aapt.
#   $1 = target directory, $2 = framework-res.apk
set -euo pipefail
T=$1; FW=$2
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
PKG=com.smart.clean.phone.boost.app
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/tmp"

unpack() { # aar, classes dir
  local n d; n=$(basename "$1" .aar); d=$T/aar/$n
  [ -f "$d/.done" ] && return 0
  rm -rf "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
  done
  # aapt v1 rejects a format on redeclared android: attributes
  if [ -d "$d/res/values" ]; then
    sed -E -i 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' "$d"/res/values*/*.xml
  fi
  touch "$d/.done"
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

RES=(-S "$ROOT/src/main/res"); EXTRA=()
for a in "$T"/aars/main/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res") || continue
  EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
GEN=$T/tmp/r-gen; rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" -J "$GEN" -F "$T/resources.ap_"
# copy only changed R files, so javac does not recompile everything each run
(cd "$GEN" && find . -name R.java) | while read -r f; do
  mkdir -p "$(dirname "$T/generated-sources/r/$f")"
  cmp -s "$GEN/$f" "$T/generated-sources/r/$f" || cp "$GEN/$f" "$T/generated-sources/r/$f"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
