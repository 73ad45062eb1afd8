#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt into R classes and target/resources.ap_ (run by Maven in generate-sources).
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt
res=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J $t/generated-sources/aapt -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.solvolix.quiqsales
PROPS
