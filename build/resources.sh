#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, makes R and the resource table with Debian's aapt, and
# tells Robolectric where the manifest, assets and resources are.
set -euo pipefail
base=$1; t=$base/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
for scope in main test; do
  for a in "$t"/aar/$scope/*.aar; do
    d=$t/aar/$scope-x/$(basename "$a" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
    [ $scope = test ] && [ -d "$t/aar/main-x/$(basename "$d")" ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$t/$([ $scope = main ] && echo classes || echo test-aar-classes)" -x 'META-INF/*'
    done
  done
done
res=(); pk=()
for d in "$t"/aar/main-x/*/; do
  [ -d "$d/res" ] && [ "$(basename "$d")" != androidx.core.core ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pk[*]}")"
mkdir -p "$t/test-aar-classes/com/android/tools"
cat > "$t/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.evremex.gwq.phonelivexm
PROPS
