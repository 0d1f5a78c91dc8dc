#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AndroidX AARs that maven-dependency-plugin
# copied to target/aars, puts their classes on the class paths, links the app's res/ with theirs
# through Debian's aapt into R.java and a resources apk, and writes the test_config.properties
# that Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/assets"

res=(-S "$top/src/main/res")
packages=()
for kind in main test; do
  dest=$out/classes
  [ "$kind" = test ] && dest=$out/test-classes
  for aar in "$out/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if unzip -Z1 "$jar" | grep -q '^META-INF/'; then
        unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
      else
        unzip -qo "$jar" -d "$dest"
      fi
    done
    [ "$kind" = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is the first commit's src/main/java/androidx/cardview/R.java.
    if [ -s "$dir/R.txt" ] && [ -n "$package" ] && [ "$package" != androidx.cardview ]; then
      packages+=("$package")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" -A "$out/assets" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_merged_assets=$out/assets
android_custom_package=com.telbeza.mywallet
PROPS
