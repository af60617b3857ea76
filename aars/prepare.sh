#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar, merges their classes into target/aars.jar
# and runs aapt over src/main/res and their resources: R classes for com.calderen and for each
# library go to target/gen, the resource apk to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
top=$(cd .. && pwd)
out=target
rm -rf "$out/unpacked" "$out/classes" "$out/gen"
mkdir -p "$out/unpacked" "$out/classes" "$out/gen"
res_args=(-S "$top/src/main/res")
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
(cd "$out/classes" && jar cf ../aars.jar .)
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/gen" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
