#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the classpath, and has Debian's aapt make R for the app and for each
# library, and the resources apk that Robolectric reads.
set -e
res= pkgs=
for aar in target/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir" && rm "$aar"
  case $aar in */test/*) classes=target/test-classes ;; *) classes=target/classes ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $classes
  if [ -s "$dir/R.txt" ]; then
    [ ! -d "$dir/res" ] || res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
mkdir -p target/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r --extra-packages "${pkgs#:}" -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
