#!/usr/bin/env python3
"""Stand-in for the rebar cover meter (a device that can't be had here).

It makes a pseudo-terminal, links it at PATH (the program's -Dgjy.port setting names the same
path) and answers the program's serial protocol, one JSON line per request, from the components
in DATA (instrument.json beside this file by default):
  {"cmd":"info"}            -> version, type, model code
  {"cmd":"verify","nonce":n} -> the device number and crc32("<sbbh>:<n>")
  {"cmd":"list"}            -> the components without points
  {"cmd":"read","row":r}    -> points and signal of component r (1-based)
  {"cmd":"write",...}       -> replaces the components with the given ones (kept while it runs)
It also answers as the USB data-access module ("ACME_USB_" + date + key), and always refuses
that module's key check: its check bytes never match.
Usage: python3 stubs/instrument.py [PATH] [DATA]
"""
import json, os, sys, tty, zlib

path = sys.argv[1] if len(sys.argv) > 1 else "/tmp/gjy-tty"
data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "instrument.json")
with open(data_file, encoding="utf-8") as f:
    device = json.load(f)

master, slave = os.openpty()
tty.setraw(slave)
if os.path.lexists(path):
    os.remove(path)
os.symlink(os.ttyname(slave), path)
print("instrument at", path, flush=True)

HEADER = ("gjmc", "gjlx", "gjbw", "jcfs", "cds", "ycds", "zj", "yzj", "xsjhd", "ysjhd", "csrq", "sbbh")


def answer(line):
    if line.startswith(b"ACME_USB_"):
        return b"ACME_USB_" + device["sbbh"][-8:].encode() + b"00000000"
    req = json.loads(line)
    cmd, comps = req.get("cmd"), device["components"]
    if cmd == "info":
        res = {k: device[k] for k in ("version", "type", "model")}
    elif cmd == "verify":
        res = {"sbbh": device["sbbh"], "sign": zlib.crc32(("%s:%d" % (device["sbbh"], req["nonce"])).encode())}
    elif cmd == "list":
        res = {"components": [dict({k: c[k] for k in HEADER if k in c}, sbbh=device["sbbh"]) for c in comps]}
    elif cmd == "read":
        r = req["row"]
        if not 1 <= r <= len(comps):
            res = {"error": "no row %d" % r}
        else:
            res = {k: comps[r - 1].get(k, []) for k in ("cequs", "ycequs", "xh")}
    elif cmd == "write":
        device["components"] = req["components"]
        res = {"count": len(device["components"])}
    else:
        res = {"error": "unknown command"}
    return json.dumps(res, ensure_ascii=False).encode()


buf = b""
while True:
    buf += os.read(master, 4096)
    while b"\n" in buf:
        line, buf = buf.split(b"\n", 1)
        if line.strip() and not line.startswith(b"--OK--"):
            os.write(master, answer(line.strip()) + b"\n")
