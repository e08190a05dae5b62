#!/usr/bin/env bash
# Starts the stand-in feedback server (stubs/FeedbackServer.java) for feedback.example on port 443
# of this machine, in the background. Needs root: it points the name at 127.0.0.1 in /etc/hosts
# and binds port 443. Its self-signed certificate is made in target/feedback.p12, which the test
# JVM trusts (pom.xml); the forms it receives go to target/feedback.log.
set -e
cd "$(dirname "$0")/.."
grep -q ' feedback.example$' /etc/hosts || echo '127.0.0.1 feedback.example' >> /etc/hosts
mkdir -p target
[ -f target/feedback.p12 ] || keytool -genkeypair -alias feedback -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=feedback.example -ext SAN=dns:feedback.example -storetype PKCS12 \
    -keystore target/feedback.p12 -storepass changeit -keypass changeit
# An earlier server, from this checkout or another, may hold another certificate: this one
# replaces it, ended by its id. Any other holder of port 443 is left alone.
holder() { ss -Hltnp 'sport = :443' | grep -o 'pid=[0-9]*' | head -n 1 | cut -d= -f2; }
pid=$(holder)
if [ -n "$pid" ]; then
    if ! tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q FeedbackServer; then
        echo "port 443 is held by process $pid, which is not a FeedbackServer" >&2
        exit 1
    fi
    kill "$pid"
    while [ "$(holder)" = "$pid" ]; do sleep 0.1; done
fi
nohup java stubs/FeedbackServer.java target/feedback.p12 changeit target/feedback.log > target/feedback-server.out 2>&1 &
for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
    sleep 0.2
done
cat target/feedback-server.out >&2
echo "feedback server did not start" >&2
exit 1
