#!/bin/bash
# Resource step of the Maven build (generate-sources): unpacks the .aar libraries that Maven resolved
# (classes into the class folders, res/ for aapt), runs Debian's aapt v1 over the app's resources and
# assets to make R and the resource package, and writes the config through which Robolectric finds them.
# Usage: resources.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"

# Unpacks one aar once per build folder and copies its classes into the given class folder.
unpack() {
    local aar=$1 classes=$2
    local dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects some aapt2-era forms: forward @id references, <id> items, and a format
            # on an android: attribute inside a declare-styleable.
            find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g'
            find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
        fi
        touch "$dir/.unpacked"
    fi
    echo "$dir"
}

main_aars=$(tr ':' ' ' < "$out/aars-main.txt")
res_args=()
packages=com.dravetix.cartoonhead:com.elnorex.magicshow
for aar in $main_aars; do
    dir=$(unpack "$aar" "$out/classes")
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
# Aars that only the tests use (androidx.test) go to the test classes.
for aar in $(tr ':' ' ' < "$out/aars-test.txt"); do
    case " $main_aars " in *" $aar "*) ;; *) unpack "$aar" "$out/test-classes" > /dev/null ;; esac
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
    --custom-package com.dravetix.cartoon --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.dravetix.cartoon
CONFIG
