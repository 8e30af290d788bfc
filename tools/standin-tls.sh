#!/usr/bin/env bash
# Writes target/hosts, and makes the throwaway TLS key of the stand-in servers (stubs/standin) for the names of stubs/hosts, and the trust
# store that tests and runs use (-Djavax.net.ssl.trustStore). Usage: standin-tls.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; T=$2
# target/hosts: the names of stubs/hosts on a loopback address of this checkout's own (127.0.<n>.<m>)
N=$(printf '%s' "$BASE" | cksum | awk '{print int($1 / 250) % 250 + 1 "." $1 % 250 + 2}')
mkdir -p "$T"; sed "s/^127\.0\.0\.1 /127.0.$N /" "$BASE/stubs/hosts" > "$T/hosts"
[ -f "$T/standin-trust.p12" ] && [ "$T/standin-trust.p12" -nt "$BASE/stubs/hosts" ] && exit 0
mkdir -p "$T"; rm -f "$T/standin-tls.p12" "$T/standin-trust.p12"
SAN=$(grep -v '^#' "$BASE/stubs/hosts" | awk '{printf "%sdns:%s", (n++ ? "," : ""), $2}')
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$SAN" \
  -keystore "$T/standin-tls.p12" -storepass standin -storetype PKCS12 2>/dev/null
keytool -exportcert -alias standin -keystore "$T/standin-tls.p12" -storepass standin -rfc -file "$T/standin.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$T/standin.crt" -keystore "$T/standin-trust.p12" \
  -storepass standin -storetype PKCS12 2>/dev/null
