#!/usr/bin/env bash
# Unpacks the androidx AARs (their classes into target/classes) and makes R with Debian's aapt
# (../shared/BUILD.md, steps 2 to 4). Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/r-src"
mkdir -p "$t/aar-x" "$t/r-src" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt 1 knows <item type="id"> but not <id>; API 29 has no android:lStar
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' \
      -e 's#android:lStar#android_lStar#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/r-src" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
