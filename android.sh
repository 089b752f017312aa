#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks the libraries that it copied to target/aar into target/classes, links
# their resources with the app's through Debian's aapt into R and target/resources.ap_, and points Robolectric at them.
set -e
t=$PWD/target
mkdir -p $t/lib $t/classes $t/gen $t/test-classes/com/android/tools
for a in $t/aar/*.jar; do unzip -qo $a -d $t/classes; done
for a in $t/aar/*.aar; do
  d=$t/lib/$(basename $a .aar)
  rm -rf $d && unzip -qo $a -d $d && unzip -qo $d/classes.jar -d $t/classes
  for j in $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $t/classes; done
  [ ! -d $d/res ] || { res="$res -S $d/res"; pkgs="$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"; }
done
# aapt v1 knows neither the <id name=""/> shorthand nor android:lStar (API 31).
find $t/lib -path '*/res/values*.xml' | xargs sed -i -E 's/<id name="([^"]*)"/<item type="id" name="\1"/; /android:lStar/d'
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res $res -J $t/gen -F $t/resources.ap_ --extra-packages ${pkgs#:}
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=wellaren.easymath\n' \
  $PWD/src/main/AndroidManifest.xml $t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
