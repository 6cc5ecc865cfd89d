#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root. Unpacks each AAR that
# maven-dependency-plugin copied to target/aar: its classes (with support-library names made AndroidX
# names by jetify.py) into target/classes, its res/ into the aapt link. Debian's aapt then makes the
# R classes and the resource package (target/app.ap_), and the resource config that Robolectric
# reads is written onto the test class path.
set -euo pipefail

root=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
packages=com.garrilix.common:com.garrilix.ad.msdk
res_dirs=()

mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$dir/classes"
    python3 jetify.py "$dir/classes"
    cp -r "$dir/classes/." target/classes/
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values; it takes the same id as an item.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -J target/generated-sources/r --extra-packages "$packages" \
  -F target/app.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/app.ap_
android_custom_package=com.garrilix.show
PROPERTIES
