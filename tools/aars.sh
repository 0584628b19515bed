#!/bin/bash
# Run by Maven (generate-sources) in the project dir, after maven-dependency-plugin copied every AAR into target/aars/.
# 1) unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes (on the compile and test class path);
# 2) runs Debian's aapt over src/main/res + the AARs' res: R.java (final ids) for the app and every R package the code
#    imports, library R classes from each AAR's own symbols, and target/resources.ap_ for Robolectric's binary resources;
# 3) writes com/android/tools/test_config.properties, which Robolectric reads from the class path.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.vallenix.android.uni
EXTRA=com.live.puzzle:unnamed:com.easemob.helpdeskdemo:com.vallenix.truman:com.vallenix.truman.activity:com.vallenix.android.servant:com.google.android.gms
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
S=(); PK=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d"/res ] && S+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d"/AndroidManifest.xml | head -1 | cut -d'"' -f2); [ -n "$p" ] && PK+=("$p")
done
EXTRA="$EXTRA:$(IFS=:; echo "${PK[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I $FW -J $T/generated-sources/r --custom-package $APP_PKG --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
P
