#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - unpacks the classes of the AARs that the dependency plugin copied to target/aar/main into
#    target/classes, and those only the tests bring (target/aar/test) into target/test-classes;
#  - links this project's res/ with the AARs' resources using Debian's aapt, which writes R.java
#    for the app, for at.cyvovio.lib and for every AAR package with resources, and the binary
#    resource apk that Robolectric reads;
#  - writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail

target=$1
framework_res=$2
root=$(cd "$(dirname "$0")/.." && pwd)
exploded="$target/aar/exploded"
mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack_classes() { # aar file, class folder
    local dir="$exploded/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    local jar
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
    done
    return 0
}

res_dirs=() packages=(at.cyvovio.lib)
for aar in "$target"/aar/main/*.aar; do
    unpack_classes "$aar" "$target/classes"
    dir="$exploded/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -I "$framework_res" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=at.cyvovio.laola1tv.androidtv
EOF
