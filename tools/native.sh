#!/bin/bash
# Builds the stand-ins for the app's native libraries (stubs/native) with the machine's gcc, for the
# machine's own architecture: bash tools/native.sh [OUTDIR]  (default target/native).
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target/native}
java_home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
cc=(gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux")
"${cc[@]}" -o "$out/libtruman_engine.so" stubs/native/truman_engine.c
"${cc[@]}" -o "$out/liblqplayer.so" stubs/native/lqplayer.c
for lib in c++_shared engine avcodec avformat avutil swresample swscale mupdf_java; do
    "${cc[@]}" -o "$out/lib$lib.so" stubs/native/empty.c
done
