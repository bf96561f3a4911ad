#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin has copied every AAR (and jetifier-core) to target/aar/.
#  1. unzips each AAR; its classes.jar + libs/*.jar go to target/classes (javac + surefire see them there;
#     kotlinc gets them as classpath, because kotlinc itself writes to target/kotlin-classes)
#  2. jetifies support-library AARs (as Gradle's android.enableJetifier=true would)
#  3. aapt v1: app res + all AAR res -> target/resources.ap_, R.java for the app and every library package
set -euo pipefail
cd "$(dirname "$0")/.."
T=target OUT=target/generated-sources/r
rm -rf "$OUT" $T/ids; mkdir -p "$OUT" $T/classes $T/ids/values
res=(src/main/res) pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$d"/classes; done
  if grep -rqs 'android/support/' "$d"/classes && ! grep -rqs 'androidx/' "$d"/classes; then
    java buildtools/Jetify.java $T/aar/jetifier-core-*.jar $(grep -rlsE 'android[/.]support[/.]' "$d"/classes "$d"/res "$d"/AndroidManifest.xml)
  fi
  [ -d "$d"/classes ] && cp -r "$d"/classes/. $T/classes/
  [ -d "$d"/res ] && res+=("$d"/res)
  [ -s "$d"/R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
done
# aapt2-only syntax that aapt v1 rejects: <id name=../>, and android: attrs re-declared with a format
find $T/aar/*/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
# aapt v1 rejects @id/x used before @+id/x: declare every id referenced anywhere in one values file
{ echo '<resources>'; cat $(find "${res[@]}" -name '*.xml') | grep -oE '@\+?id/[A-Za-z0-9_]+' | sed 's/.*\///' |
  sort -u | sed 's/.*/<item type="id" name="&"\/>/'; echo '</resources>'; } > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $(printf -- '-S %s ' "${res[@]}" $T/ids) $([ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$OUT" -F $T/resources.ap_
