#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, runs Debian's aapt over the
# manifest and every res dir (R for the app, the libraries and each R package the files import),
# compiles the native signer stand-in and writes Robolectric's test_config.properties.
set -e
T=${1:-target}; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools
RES=""
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); d=$T/aar/$n
  # Robolectric's own AARs (androidx.test) go to the test class path; the other AndroidX ones
  # (class path only, for permissionsdispatcher) give no res, which would clash with the support library's
  case $n in androidx.test.*) C=$T/test-classes ;; *) C=$T/classes ;; esac
  if [ ! -d $d ]; then mkdir -p $d; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $C -x 'META-INF/*'; fi
  case $n in androidx.*) ;; *) [ -d $d/res ] && RES="$RES -S $d/res" ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.transition:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:com.facebook.drawee:com.selnevo.coacholupload:com.selnevo.support.payui:com.selnevo.support.ui:com.selnevo.typicalslideview:com.selnevo.webview:com.telrevel.account:com.telrevel.sapling.foundation
J=$(dirname $(dirname $(readlink -f $(which javac))))
gcc -shared -fPIC -O2 -I$J/include -I$J/include/linux -o $T/native/libleappcommon.so stubs/native/leappcommon.c
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selnevo.coachol\n' $T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
