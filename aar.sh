# Unpacks the AARs; aapt makes R and the resources.
set -e
mkdir -p target/r target/test-classes/com/android/tools
for aar; do
  d=target/aar/$(basename $aar .aar)
  mkdir -p $d; unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  if [ -d $d/res/values ]; then
    sed -i 's/<id name=/<item type="id" name=/' $d/res/values/*.xml
    res="$res -S $d/res"
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res --extra-packages ${packages#:} -J target/r -F target/resources.ap_
javac -d target/classes $(find target/r -name '*.java')
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=target/resources.ap_\n' \
  > target/test-classes/com/android/tools/test_config.properties
