#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the classpath
# (target/classes) and makes R for the app and each library, and the resource table, with aapt.
set -euo pipefail
cd "$(dirname "$0")/../.."
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -J target/generated-sources/r -F target/resources.ap_ > target/aapt.log 2>&1; then
    cat target/aapt.log >&2
    exit 1
fi
