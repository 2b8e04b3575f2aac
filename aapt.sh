#!/bin/bash
# Run by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <build dir>
# Input: AARs copied by dependency:copy-dependencies to <build dir>/aars (compile/runtime)
#        and <build dir>/test-aars (test-only, e.g. androidx.test:monitor).
# Output: AAR classes in target/classes (test AARs: target/test-classes),
#         R.java for the app + every AAR package in target/generated-sources/r,
#         target/android/resources.apk with the assets, and Robolectric's test_config.properties.
set -euo pipefail; shopt -s nullglob
BASE=$1; T=$2
GEN=$T/generated-sources/r; OUT=$T/android
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT/assets" "$T/classes" "$T/test-classes/com/android/tools"
cp "$BASE/stubs/ffmpeg" "$OUT/assets/ffmpeg"

unpack() {  # unpack <aar> <classes dir>: extract the AAR to $d, merge its jars into <classes dir>
  d=$T/aar/$(basename "$1" .aar)/
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$1")
  for j in "$d"classes.jar "$d"libs/*.jar; do (cd "$2" && jar xf "$j"); done
}
for a in "$T"/test-aars/*.aar; do unpack "$a" "$T/test-classes"; done

res=(-S "$BASE/src/main/res"); pkgs=()
for a in "$T"/aars/*.aar; do
  unpack "$a" "$T/classes"
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] && res+=(-S "${d}res")
  pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# app res first: with several -S, aapt gives the leftmost directory precedence
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" -A "$OUT/assets" -I "$FW" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$OUT/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.apk
android_custom_package=vvc.minimoviemaker
PROPS
