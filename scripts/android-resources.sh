#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied to
# target/aar and target/aar-test, puts their classes on the class path, makes R with aapt and
# writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar file, classes folder
    local d="$T/aar-x/$(basename "$1" .aar)"
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}

res=() pkgs=()
# androidx first, the support library last, so that its copies of shared classes win
for a in $(ls "$T"/aar/*.aar | grep '/androidx\.') $(ls "$T"/aar/*.aar | grep -v '/androidx\.'); do
    unpack "$a" "$T/classes"
    d="$T/aar-x/$(basename "$a" .aar)"
    case "$(basename "$a")" in androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=obvovia.com.nitilpn
P
