#!/bin/sh
set -e
T=$PWD/target/libs
mkdir -p $T target/classes/com/android/tools target/generated-sources/r
{ echo "<project><modelVersion>4.0.0</modelVersion><groupId>l</groupId><artifactId>l</artifactId><version>1</version>"
  echo "<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.6.1</version><configuration>"
  echo "<outputDirectory>$T</outputDirectory><artifactItems>"
  sed 's|$|:aar|; s|:jar:aar|:jar|; s|\(.*\):\(.*\):\(.*\):\(.*\)|<artifactItem><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>\4</type></artifactItem>|' libs.txt
  echo "</artifactItems></configuration></plugin></plugins></build></project>"; } > $T/pom.xml
mvn -q -B -f $T/pom.xml dependency:copy
S="-S src/main/res" P=""
for f in $T/*.jar; do unzip -qo $f -d target/classes; done
for f in $T/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  case $p in android.support.*) ;; *) [ -d $d/res ] && S="$S -S $d/res" && P="$P:$p" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/classes/resources.ap_ --extra-packages ${P#:} > /dev/null
echo "android_resource_apk=$PWD/target/classes/resources.ap_" > target/classes/com/android/tools/test_config.properties
