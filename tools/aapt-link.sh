#!/usr/bin/env bash
# Links the app's resources. Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has
# copied every AAR (includeTypes=aar, prependGroupId) into TARGET/aar-files.
#  0. unzips each AAR into TARGET/aars/NAME
#  1. copies each AAR's classes.jar (+ libs/*.jar) into TARGET/classes (so javac and surefire see them)
#  2. links app res + all AAR res with aapt1 against the API-29 framework-res.apk,
#     writing R.java for the app and for every library package whose code reads its own R.
# usage: aapt-link.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; fw=$3
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r; out=$target/aapt
manifest=$base/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$gen" "$aars"; mkdir -p "$classes" "$gen" "$out" "$aars"
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$aars/$n"; unzip -qo "$f" -d "$aars/$n"
done
# aapt2-only syntax in AAR values that aapt1 rejects:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="dimension" name="android:x"/> (format on a framework attr) -> <attr name="android:x"/>
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'

res_args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")
pkgs=()
while IFS= read -r man; do
  d=$(dirname "$man")
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes" ; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes" ; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$man" | head -1 | cut -d'"' -f2)
  # --extra-packages only for packages whose classes reference their own R class
  if [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
    pkgs+=("$pkg")
  fi
done < <(find "$aars" -name AndroidManifest.xml | sort)

# aapt1 does not accept a forward @id/x reference to an id created by a later @+id/x:
# declare every id used in any library res as <item type="id"> up front
mkdir -p "$out/ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  find "$aars" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r grep -ohE '@\+?id/[A-Za-z0-9_.]+' \
    | sed -E 's#@\+?id/##' | sort -u | sed -E 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$out/ids/values/aapt1_ids.xml"
res_args+=(-S "$out/ids")

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$out/resources.ap_"
