#!/usr/bin/env bash
# Builds the app and runs its tests (arguments go on to mvn), with each AAR's classes.jar as its jar.
set -eo pipefail
cd "$(dirname "$0")"
mkdir -p target/x/META-INF/plexus target/r
echo '<component-set><components><component><role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint><implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation><configuration><type>aar</type><extension>jar</extension><addedToClasspath>true</addedToClasspath></configuration></component></components></component-set>' > target/x/META-INF/plexus/components.xml
jar cf target/aar.jar -C target/x META-INF
mvn="mvn -B -Dmaven.ext.class.path=$PWD/target/aar.jar"
while ! $mvn dependency:build-classpath -Dmdep.outputFile=target/classpath > target/log; do
  missing=$(grep -o '[A-Za-z0-9_.-]*:[A-Za-z0-9_.-]*:jar:[0-9][^ ,:]*' target/log | grep -v ^br.com | sort -u | tr : ' ') || { cat target/log; exit 1; }
  while read -r g a _ v; do
    mvn -B -q dependency:get -Dartifact=$g:$a:$v:aar -Dtransitive=false
    d=~/.m2/repository/${g//.//}/$a/$v && unzip -p $d/$a-$v.aar classes.jar > $d/$a-$v.jar
  done <<< "$missing"
done
rm -rf target/aar
res=() packages=()
for j in $(tr : ' ' < target/classpath); do
  a=${j%.jar}.aar d=target/aar/${j##*/}
  [ -f $a ] && mkdir -p $d && unzip -qo $a 'res/*' AndroidManifest.xml -d $d 2> /dev/null || continue
  packages+=($(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-))
  # aapt 1 reads neither <id name=.../> nor android:lStar
  res+=(-S $d/res) && sed -i 's/<id name=/<item type="id" name=/g; s/android:lStar/lStar/g' $d/res/values/values.xml 2> /dev/null || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F target/app.apk -J target/r --extra-packages $(IFS=:; echo "${packages[*]}")
javac -nowarn -d target/test-classes $(find target/r -name R.java ! -path '*/lorsarix/*')
$mvn test "$@"
