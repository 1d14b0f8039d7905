#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aars, puts their classes into target/classes, and makes R (for the app and each library)
# and the resource package with one call of Debian's aapt; then writes Robolectric's test_config.
set -euo pipefail
target=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=()
for a in "$target"/aars/*.aar; do
  d=$target/aar/$(basename "$a" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    # Debian's aapt rejects <id name="..."/> in values files; <item type="id"> says the same.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' \
      -exec sed -i 's/<id name="\([^"]*\)"[^/>]*\/>/<item type="id" name="\1"\/>/g' {} +
    touch "$d/.done"
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o -u "$d/classes.jar" -d "$target/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$extra" -F "$target/renvaria.ap_"
# Test-only AARs (androidx.test monitor, which Robolectric calls): classes only, for the tests.
for a in "$target"/test-aars/*.aar; do
  [ -f "$target/aars/$(basename "$a")" ] && continue
  unzip -q -o "$a" classes.jar -d "$target/test-aar" && unzip -q -o -u "$target/test-aar/classes.jar" -d "$target/test-classes"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/renvaria.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.renvaria
PROPS
