#!/bin/bash
# generate-sources: explode target/aar/*.aar (classes -> target/classes, res -> target/aar-x/NAME/res),
# then one Debian aapt run: R.java for the app and every aar package + target/resources.ap_ for Robolectric.
set -euo pipefail
cd "${1:-.}"
T=target; X=$T/aar-x; R=$T/generated-sources/r
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$X" "$R"; mkdir -p "$X" "$T/classes" "$R"
pkgs=(); resargs=()
shopt -s nullglob
for f in "$T"/aar/*.aar; do
  d="$X/$(basename "$f" .aar)"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d" -x 'jni/*' 'assets/*' 2>/dev/null || { rc=$?; [ $rc -eq 11 ] || exit $rc; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || { rc=$?; [ $rc -eq 11 ] || exit $rc; }; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 (Android 10 framework, API 29): drop android:lStar (API 31); <id name=x/> -> <item type="id" name=x/>
    for v in $(grep -rlE 'android:lStar|<id ' "$d/res" || true); do
      sed -i -e '/<attr name="android:lStar"\/>/d' -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$v"
    done
    resargs+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.synolix.tvmaster' | paste -sd: - || true)
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  "${assets[@]}" -I "$FW" ${extra:+--extra-packages "$extra"} -J "$R" -F "$T/resources.ap_"
echo "android-prep: ${#pkgs[@]} aars; R packages: com.synolix.tvmaster${extra:+:$extra}"
