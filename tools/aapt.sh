#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes on the class path (main AARs into target/classes, test-only ones into
# target/test-classes) and runs Debian's aapt once over the app's and the AARs' resources,
# making R.java for the app and each library, and the resource apk that Robolectric loads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=${2:-target}
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
main=$(tr ':' '\n' < $t/aars-main.txt)
all=$(tr ':' '\n' < $t/aars-all.txt)

res_args=()
packages=()
for aar in $all; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        dest=$t/test-classes
        if grep -qxF "$aar" <<< "$main"; then dest=$t/classes; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x "META-INF/*" > /dev/null
        done
        # aapt v1 rejects a few library resources as shipped: rewrite a copy.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        fi
    fi
    grep -qxF "$aar" <<< "$main" || continue
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Ids that library resources name before they declare them (material's forward @id references).
mkdir -p $t/aar-ids/values
{
    echo '<resources>'
    cat $t/aar/*/R.txt 2>/dev/null | awk '$2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
    echo '</resources>'
} > $t/aar-ids/values/ids.xml
res_args+=(-S $t/aar-ids)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/app.ap_
