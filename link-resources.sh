#!/bin/bash
# Run by Maven before compiling: Maven puts no AAR on a class path, so this unpacks the AARs that
# it copied to target/aars (main) and target/test-aars (test), puts their classes on the class
# paths, and links src/main/res with the AARs' res through Debian's aapt into the R classes and
# the resource APK that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/target"

unpack() { # $1: folder of AARs, $2: folder for their classes
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        python3 -m zipfile -e "$aar" "${aar%.aar}"
        if [ -f "${aar%.aar}/classes.jar" ]; then
            python3 -m zipfile -e "${aar%.aar}/classes.jar" "$2"
        fi
    done
}
unpack aars classes
unpack test-aars test-aar-classes

res=()
for dir in aars/*/res; do
    res+=(-S "$dir")
done
mkdir -p generated-sources/r
# No R for androidx.core: src/main/java/androidx/core/R.java holds it.
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.coordinatorlayout \
    -J generated-sources/r -F resources.apk
