#!/usr/bin/env bash
# TLS material for the content server (stubs/content-server), made at build time:
#   OUT/server.p12      key + self-signed certificate; its SAN names 127.0.0.1 and every host in stubs/hosts, each by
#                       name (loopj and Ion refuse a *.example wildcard)          -> ContentServer's HTTPS side
#   OUT/truststore.p12  that certificate as a trusted entry                       -> -Djavax.net.ssl.trustStore (argLine)
#   OUT/server.crt      the same certificate in PEM                               -> curl --cacert
# Usage: certs.sh [OUT]   (OUT defaults to target/standin; password changeit). Idempotent: does nothing while the
# files exist and were made for the present stubs/hosts, remakes them when a host is added.
set -euo pipefail
HOSTS_FILE="${HOSTS_FILE:-$(cd "$(dirname "$0")/.." && pwd)/hosts}"
OUT="${1:-target/standin}"
PW=changeit
quiet() { local out; out=$("$@" 2>&1) || { echo "$out" >&2; return 1; }; }
san="SAN=ip:127.0.0.1$(sed 's/#.*//' "$HOSTS_FILE" | awk 'NF >= 2 { for (i = 2; i <= NF; i++) print $i }' | sort -u | sed 's/^/,dns:/' | tr -d '\n')"
mkdir -p "$OUT"
if [ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.p12" ] && [ "$(cat "$OUT/san.txt" 2>/dev/null)" = "$san" ]; then
  exit 0
fi
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt" "$OUT/san.txt"
quiet keytool -genkeypair -alias content-server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=content-server" \
  -ext "$san" -ext "KU=digitalSignature,keyEncipherment" -ext "EKU=serverAuth" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PW" -keypass "$PW"
quiet keytool -exportcert -rfc -alias content-server -keystore "$OUT/server.p12" -storepass "$PW" -file "$OUT/server.crt"
quiet keytool -importcert -noprompt -alias content-server -file "$OUT/server.crt" \
  -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass "$PW"
printf '%s' "$san" > "$OUT/san.txt"
echo "certs.sh: $OUT/server.p12, truststore.p12, server.crt for $(echo "$san" | tr ',' '\n' | grep -c dns:) host names"
