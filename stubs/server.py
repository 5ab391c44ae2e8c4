#!/usr/bin/env python3
"""Stand-in for the program's server (outside code that can't be had here).

A small HTTP + JSON server on 127.0.0.1 that serves the users, components, company details and
newest program version of its data file (server.json beside this file by default):
  POST /login {"user","password"}      -> {"token"}  (sign-in is a plain stand-in)
  POST /password {"old","new"}         -> changes the signed-in user's password (kept while it runs)
  GET  /goujians, GET /company         -> the components, the account's company details
  GET  /version, GET /download/<file>  -> newest version and its file (from files/ beside this)
Requests other than /login and /version need the X-Token header of a sign-in.
Usage: python3 stubs/server.py [PORT] [DATA]
"""
import json, os, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8086
here = os.path.dirname(os.path.abspath(__file__))
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(here, "server.json"), encoding="utf-8") as f:
    data = json.load(f)
sessions = {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj=None, raw=None):
        body = raw if raw is not None else json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self, body):
        user = sessions.get(self.headers.get("X-Token"))
        if self.path == "/login":
            u = data["users"].get(body.get("user"))
            if not u or u["password"] != body.get("password"):
                return self.reply(401, {"error": "wrong user or password"})
            token = secrets.token_hex(8)
            sessions[token] = body["user"]
            return self.reply(200, {"token": token})
        if self.path == "/version":
            return self.reply(200, data["version"])
        if self.path.startswith("/download/"):
            name = os.path.basename(self.path)
            path = os.path.join(here, "files", name)
            if name != data["version"]["file"] or not os.path.isfile(path):
                return self.reply(404, {"error": "no file"})
            with open(path, "rb") as f:
                return self.reply(200, raw=f.read())
        if user is None:
            return self.reply(403, {"error": "not signed in"})
        if self.path == "/password":
            if data["users"][user]["password"] != body.get("old"):
                return self.reply(400, {"error": "wrong old password"})
            data["users"][user]["password"] = body["new"]
            return self.reply(200, {})
        if self.path == "/company":
            return self.reply(200, data["users"][user]["company"])
        if self.path == "/goujians":
            return self.reply(200, {"components": data["components"]})
        self.reply(404, {"error": "not found"})

    def do_GET(self):
        self.route({})

    def do_POST(self):
        n = int(self.headers.get("Content-Length", 0))
        self.route(json.loads(self.rfile.read(n) or b"{}"))


print("server on 127.0.0.1:%d" % port, flush=True)
ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
