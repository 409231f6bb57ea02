#!/bin/sh
set -e
T=$PWD/target/libs
mkdir -p $T target/classes/com/android/tools target/generated-sources/r
[ -f $T/done ] || for a in $(sed '/:jar$/!s/$/:aar/' libs.txt); do
  mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact=$a -DoutputDirectory=$T
done
touch $T/done
S="-S src/main/res" P=""
for f in $T/*.jar; do unzip -qo $f -d target/classes; done
for f in $T/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  case $p in android.support.*) ;; *) [ -d $d/res ] && S="$S -S $d/res" && P="$P:$p" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/classes/resources.ap_ --extra-packages ${P#:}
echo "android_resource_apk=$PWD/target/classes/resources.ap_" > target/classes/com/android/tools/test_config.properties
