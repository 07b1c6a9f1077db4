#!/bin/sh
# Debian packages the Maven build calls: aapt (resources -> R.java + resources.ap_),
# the framework-res.apk it compiles against, and unzip (unpacks the .aar files).
set -eu
need=""
command -v aapt >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null 2>&1 || need="$need unzip"
if [ -n "$need" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends $need
fi
