#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the aars that the dependency plugin copied,
# puts their classes on the classpath, runs Debian's aapt once to make com.galdera.example.R and
# every library's R, and tells Robolectric where the packaged resources, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for a in "$t"/aars-main/*.aar "$t"/aars-test/*.aar; do
    name=$(basename "$a" .aar)
    d=$t/aar/$name
    [ -d "$d" ] && continue
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    out=$t/classes
    [ -f "$t/aars-main/$name.aar" ] || out=$t/test-classes
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
    [ "$out" = "$t/classes" ] || continue
    if [ -d "$d/res" ]; then
        # aapt 1 does not know the <id name="..."/> shorthand.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.galdera.example
EOF
