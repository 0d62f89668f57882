#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aar and
# target/aar-test, puts their classes on the class path (target/classes, target/test-classes) and
# makes com.at.arknetprod2.R, the libraries' R classes and the compiled resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "Debian's aapt and android-framework-res are needed: apt-get install aapt android-framework-res" >&2
  exit 1
fi
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
pkgs=()
unpack() { # $1 the AAR, $2 where its classes go
  local d="$T/aar-x/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$2"
    # Libraries still built on the old support library are pointed at AndroidX (scripts/jetify.py).
    if [ "$(unzip -p "$d/classes.jar" | grep -ac 'android/support/' || true)" != 0 ]; then
      unzip -Z1 "$d/classes.jar" | xargs python3 scripts/jetify.py "$2"
    fi
  fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt 1 reads the API 29 framework and older resource syntax: edit the unpacked copies.
    find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
      s/(<attr\b[^>]*?name="android:[^"]*")\s+format="[^"]*"/$1/g;
      s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g;
      s/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/\s+android:lStar="[^"]*"//g;
      s/\s*<attr name="android:lStar"\s*\/>//g;
      s/\s*<item name="android:lStar">[^<]*<\/item>//g;'
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
    res_args+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
}
for a in "$T"/aar/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" "${assets[@]}" -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# With android:lStar dropped, the R classes lack ColorStateListItem_android_lStar, which core's
# ColorStateListInflaterCompat reads (every compat colour list, e.g. a MaterialButton's): it points
# at the app-namespace lStar entry of the same styleable, which the colour lists never set.
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 -r grep -l "int ColorStateListItem_lStar" | while read -r r; do
  grep -q "ColorStateListItem_android_lStar" "$r" || \
    sed -i 's/^\(\s*\)public static int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' "$r"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.at.arknetprod2
EOF
