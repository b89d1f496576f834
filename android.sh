#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the aars that Maven copied to target/aars
# (their classes into target/classes, their res/ for aapt), then runs Debian's aapt to make
# R.java for the app and the libraries and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
alvo=target
mkdir -p $alvo/classes $alvo/test-classes/com/android/tools $alvo/generated-sources/r $alvo/aars-res
recursos=(-S src/main/res)
pacotes=()
for aar in $alvo/aars/*.aar; do
    nome=$(basename "$aar" .aar)
    dir=$alvo/aars-res/$nome
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d $alvo/classes; fi
    done
    if [ -d "$dir/res" ]; then recursos+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf "%s\n" "${pacotes[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${recursos[@]}" \
    --extra-packages "$extra" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $alvo/generated-sources/r -F $alvo/resources.ap_
cat > $alvo/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$alvo/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welrevo.ricar.escala_berg
EOF
