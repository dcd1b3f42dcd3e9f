#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar: unpacks each AAR,
# puts its classes on the class path (androidx.test's on the test class path alone), and compiles
# the app's manifest and resources together with the AARs' through Debian's aapt into R
# (target/generated-sources/r) and the resource apk that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
for aar in $(find target/aar -name '*.aar' | sort); do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in
        target/aar/androidx/*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
    -J target/generated-sources/r -F target/resources.ap_
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
