#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, and runs aapt for R and the resource apk that Robolectric
# loads.
# usage: android-prep.sh <basedir> <build dir> <app package> <R packages a:b:c>
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; T=$(cd "$2" && pwd); PKG=$3; RPKGS=$4
FW=$T/android-fw.apk; rm -f "$FW"; jar --create --no-compress --no-manifest --file "$FW" -C "$T/android-fw" .
AAR=$T/aar; rm -rf "$AAR"; mkdir -p "$AAR" "$T/classes" "$T/test-classes"; RES=(); PKGS=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$AAR/$n; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  if [ -f "$T/aar-files/main/$n.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then   # aapt v1 rejects <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
APP=(-S "$BASE/src/main/res"); [ -d "$BASE/src/main/assets" ] && APP+=(-A "$BASE/src/main/assets")
EXTRA=$( (printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<<"$RPKGS") | sort -u | grep -vx "$PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  "${APP[@]}" "${RES[@]}" -I "$FW" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$EXTRA"   # first -S wins
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
