# Stands in for the city's .NET SOAP 1.1 web service (Webservices.asmx, operation Get) that utils.CallSoap calls.
"""POST /webservice/Webservices.asmx with SOAPAction http://tempuri.org/Get and a <Get xmlns="http://tempuri.org/">
body of request_type (User_authentication, Poll_check, Traffic_status), email, password, stationCode; answers
<GetResponse><GetResult>string</GetResult></GetResponse>. Run: python3 stubs/city_soap_service.py [port]"""
import datetime
import json
import math
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

PATH = "/webservice/Webservices.asmx"
ACTION = "http://tempuri.org/Get"
IST = datetime.timezone(datetime.timedelta(hours=5, minutes=30))

# registered users: email -> password
USERS = {"citizen@chd.example": "chd@123", "ravi@mail.example": "ravi2016"}

# station code -> name, base RSPM, SO2, NO2, SPM (ug/m3), base temperature (C)
STATIONS = {
    "S17": ("Sector 17", 96, 3, 18, 190, 27),
    "S39": ("IMTECH Sector 39", 78, 2, 14, 160, 26),
    "IA1": ("Industrial Area Phase I", 121, 5, 25, 240, 28),
    "PEC": ("Punjab Engineering College", 84, 2, 15, 170, 27),
}

# junction -> rush hours (from, to) in local time
JUNCTIONS = [
    ("Tribune Chowk", [(8, 11), (17, 20)]),
    ("Transport Chowk", [(9, 11), (18, 21)]),
    ("Matka Chowk", [(10, 13), (17, 19)]),
    ("Sector 17/18 light point", [(11, 14), (18, 21)]),
]


def reading(station, day):
    """The readings of a station on a day: each varies around its base with the day of the year."""
    name, rspm, so2, no2, spm, temp = station
    f = 1 + 0.2 * math.sin(day.toordinal() * 0.45 + rspm)
    return {"RSPM": round(rspm * f), "SO2": round(so2 * f, 1), "no2": round(no2 * f, 1), "spm": round(spm * f),
            "temp_min": round(temp - 8 - 2 * f, 1), "temp_max": round(temp + 4 * f, 1)}


def poll_check(code, today):
    station = STATIONS.get(code)
    if station is None:
        return {"lstPollutionData": [], "lstAirQuality": []}
    samples = []
    for i in range(5):  # sampled every third day, newest first
        day = today - datetime.timedelta(days=3 * i)
        samples.append(dict(sampling_date=day.strftime("%d/%m/%Y"), **reading(station, day)))
    months = []
    first = today.replace(day=1)
    for _ in range(3):  # monthly means, this month so far and the two before
        days = [first + datetime.timedelta(days=d) for d in range(31)]
        days = [d for d in days if d.month == first.month and d <= today]
        rs = [reading(station, d) for d in days]
        mean = lambda k: round(sum(r[k] for r in rs) / len(rs), 1)
        months.append({"Month": first.strftime("%b %Y"), "Rspm": mean("RSPM"), "So2": mean("SO2"),
                       "Spm": mean("spm"), "Nox": mean("no2")})
        first = (first - datetime.timedelta(days=1)).replace(day=1)
    return {"lstPollutionData": samples, "lstAirQuality": months}


def traffic_status(now):
    hour = now.hour + now.minute / 60.0
    return [{"Status": name + (": heavy traffic, expect delays" if any(a <= hour < b for a, b in rush)
                               else ": traffic moving smoothly")} for name, rush in JUNCTIONS]


def get(params):
    kind = params.get("request_type", "")
    if kind == "User_authentication":
        email = params.get("email", "").strip().lower()
        return "true" if email in USERS and USERS[email] == params.get("password", "") else "false"
    now = datetime.datetime.now(IST)
    if kind == "Poll_check":
        return json.dumps(poll_check(params.get("stationCode", ""), now.date()))
    if kind == "Traffic_status":
        return json.dumps(traffic_status(now))
    return "Invalid request_type"


def local(tag):
    return tag.rsplit("}", 1)[-1]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != PATH:
            return self.reply(404, "text/plain", "Not found")
        self.reply(200, "text/html", "<html><body>Webservices: operation Get</body></html>")

    def do_POST(self):
        if self.path.split("?")[0] != PATH:
            return self.reply(404, "text/plain", "Not found")
        action = self.headers.get("SOAPAction", "").strip().strip('"')
        if action != ACTION:
            return self.fault("Server did not recognize the value of HTTP Header SOAPAction: " + action + ".")
        try:
            root = ET.fromstring(self.read_body())
            body = next(e for e in root if local(e.tag) == "Body")
            op = next(e for e in body)
        except (ET.ParseError, StopIteration):
            return self.fault("Server was unable to read request.")
        if local(op.tag) != "Get":
            return self.fault("Unknown operation " + local(op.tag) + ".")
        result = get({local(e.tag): (e.text or "") for e in op})
        self.envelope(200, '<GetResponse xmlns="http://tempuri.org/"><GetResult>%s</GetResult></GetResponse>'
                      % escape(result))

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() != "chunked":
            return self.rfile.read(int(self.headers.get("Content-Length", 0)))
        data = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0], 16)
            data += self.rfile.read(size)
            self.rfile.readline()
            if size == 0:
                return data

    def fault(self, message):
        self.envelope(500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>%s</faultstring></soap:Fault>"
                      % escape(message))

    def envelope(self, status, body):
        self.reply(status, "text/xml; charset=utf-8",
                   '<?xml version="1.0" encoding="utf-8"?><soap:Envelope '
                   'xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/" '
                   'xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" '
                   'xmlns:xsd="http://www.w3.org/2001/XMLSchema"><soap:Body>%s</soap:Body></soap:Envelope>' % body)

    def reply(self, status, content_type, text):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8082
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
