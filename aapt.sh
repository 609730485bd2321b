#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/.
# 1) unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes, so that they are on
#    the compile and test class path; 2) compiles app + library resources with Debian's aapt into
#    target/app.ap_, and R.java for the app package and for each library package that has
#    resources (library code reads its own R) into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/generated-sources/r $T/aar/x && mkdir -p $T/classes $T/generated-sources/r
res=(-S src/main/res) pkgs=(com.bytedance.sdk.dp)
for a in $T/aar/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d"/res 2>/dev/null)" ]; then
    res+=(-S "$d"/res)
    # aapt v1 rejects what aapt2 takes: the short form <id name=".."/> (write <item type="id" ../>),
    # and a format on a framework attr in a declare-styleable (<attr format="float" name="android:alpha"/>)
    find "$d"/res -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  fi
  if [ -s "$d"/R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml)"); fi
done
# aapt v1 takes no forward reference to an id made later in a file by @+id: declare every @+id up front
mkdir -p $T/aar/x/ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aar/x/*/res | sort -u |
    sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aar/x/ids/values/ids.xml
res+=(-S $T/aar/x/ids)
IFS=: extra="${pkgs[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/app.ap_
