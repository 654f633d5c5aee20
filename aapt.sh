#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes,
# their resources are merged by aapt (Debian's aapt1), which writes R for the app, the in-tree
# library packages and each AAR package, plus target/resources.ap_ for Robolectric.
set -euo pipefail
t=${1:-target}; S=(-S src/main/res); pk=(com.seldatix.framework com.handmark.pulltorefresh.library)
rm -rf $t/ax; mkdir -p $t/ax $t/classes $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=$t/ax/$(basename "$a" .aar); unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes -x "META-INF/*" 2>/dev/null || true
  if [ -d "$d/res" ]; then
    sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
    S+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pk+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
mkdir -p $t/test-config/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=au.com.ixtenex\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $t && pwd)/resources.ap_" > $t/test-config/com/android/tools/test_config.properties
