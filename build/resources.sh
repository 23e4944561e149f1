#!/usr/bin/env bash
# Unpacks each AAR's classes and resources (the tests' own AARs into test-classes), then makes R (for the app and for the
# packages named in $2, colon-separated) and the resource file that Robolectric reads, from the
# app's res and the res of the AARs whose names match the patterns in $3 (space-separated).
set -euo pipefail
out=$1 packages=$2 res_aars=$3
cd "$(dirname "$0")/.."
args=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  # (unpacked again when the rewrite below changes: .rewrite-3 marks the current one)
  if [ ! -e "$dir/classes.jar" ] || [ "$aar" -nt "$dir/classes.jar" ] || [ ! -e "$dir/.rewrite-3" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -oq "$aar" 'classes.jar' 'res/*' -d "$dir" || [ -e "$dir/classes.jar" ]
    # aapt reads ids declared as items only, and knows the framework's attributes up to API 29
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' -e 's#android:lStar="[^"]*"##g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#="@id/#="@+id/#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
      -e 's#<attr format="dimension[|]reference" name="dividerThickness"/>#<attr format="dimension" name="dividerThickness"/>#' {} +
    # (and no API above 29: drop such qualified folders)
    rm -rf "$dir"/res/*-v3[0-9]*
    # nor <macro> (material): each @macro/x takes the macro's value, and the definitions go
    if grep -qs '<macro ' "$dir/res/values/values.xml"; then
      sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1(["<])|\2\\1|g#p' "$dir/res/values/values.xml" > "$dir/macros.sed"
      find "$dir/res" -name '*.xml' -exec sed -i -E -f "$dir/macros.sed" -e '/<macro name=/d' {} +
    fi
    touch "$dir/.rewrite-3"
  fi
  for pattern in $res_aars; do
    [[ ${dir##*/} == $pattern ]] && [ -d "$dir/res" ] && args+=(-S "$dir/res")
  done
done
# AARs that only the tests use
mkdir -p "$out/test-classes"
for aar in "$out"/aar-test/*.aar; do
  if [ ! -e "$out/aar/${aar##*/}" ]; then
    unzip -p "$aar" classes.jar > "$out/aar-test/classes.jar" && unzip -oq "$out/aar-test/classes.jar" -d "$out/test-classes"
  fi
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# (androidx's compiled code reads R.styleable.ColorStateListItem_android_lStar, whose attribute went above: it reads lStar's slot)
for r in $(grep -rl 'int ColorStateListItem_lStar' "$out/generated-sources/r"); do
  grep -q 'ColorStateListItem_android_lStar' "$r" || sed -i -E 's#^([[:space:]]*public static final int ColorStateListItem_)lStar = ([0-9]+);#&\n\1android_lStar = \2;#' "$r"
done
