#!/usr/bin/env bash
# Maven's generate-sources step: Maven puts no AAR on a class path and has no aapt. Unpacks the
# classes of each AAR in target/aars (androidx.test's into the test classes), then makes R and the
# binary resources that Robolectric reads with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/r
res=(-S src/main/res -S node_modules/react-native-image-picker/android/src/main/res)
pkgs=com.aliyun.vodplayer:com.imagepicker
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=$t/classes
  case $d in */androidx.test.*) out=$t/test-classes ;; esac
  unzip -qo "$d/classes.jar" -d $out
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_
