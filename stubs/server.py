#!/usr/bin/env python3
"""Stand-in for the shop's server (the real one can't be had here), for local tests.

One process answers every host name the app uses (see stubs/hosts) on 127.0.0.1, http on
port 80 and https on 443 with stubs/run/cert.pem + key.pem (made by stubs/server.sh).
Routing is by path only. Data comes from stubs/catalog.json; accounts, carts, orders, SMS
and push registrations live in memory. Extra routes for tests: /sms/{phone}/,
/push/registrations/, /orders/posted/, /orders/{id}/. Standard library only.
"""
import json, os, random, ssl, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOG = json.load(open(os.path.join(HERE, "catalog.json"), encoding="utf-8"))
CAMPAIGNS = CATALOG["campaigns"]
ITEMS = {it["item_id"]: it for it in CATALOG["items"]}
IMG = "http://www.shop.example/images/"
PAGE = 4
START = time.time()

LOCK = threading.Lock()
accounts = {}   # email -> {password, phone, code, confirmed, user_id}
carts = {}      # user_id -> [{item_id, size}]
orders = {}     # order_id -> {user_id, code, confirmed, form, lines}
pushes, posted, sms = [], [], {}   # push regIds, Elvevel_order.php posts, phone -> [texts]
counters = {"user": 0, "order": 1000}


def next_id(kind):
    counters[kind] += 1
    return str(counters[kind])


def code6():
    return "%06d" % random.randint(100000, 999999)


def ok(success, message, **more):
    return dict(success=success, message=message, **more)


def page_of(rows, page, with_message=False):
    """A page of rows with the nested result the list screens read."""
    try:
        n = int(page)
    except ValueError:
        n = -1
    chunk = rows[n * PAGE:(n + 1) * PAGE] if n >= 0 else []
    result = {"success": 1 if chunk else 0}
    if with_message:
        result["message"] = "ok" if chunk else "no more"
    return {"result": result, "array": chunk}


def images(it, kind="normal"):
    tail = "_large" if kind == "large" else ""
    return [IMG + "item%s_%d%s.png" % (it["item_id"], k, tail) for k in (1, 2, 3)]


def summary(it):
    keys = ("item_id", "title", "title_ar", "price", "sizes")
    return dict({k: it[k] for k in keys}, images={"normal": images(it)})


def user_known(uid):
    return any(a["confirmed"] and a["user_id"] == uid for a in accounts.values())


# ---- catalog -------------------------------------------------------------------------------
def home(lang, page):
    ar = lang not in ("en", "")
    now = time.time()
    rows = [{"campaign_id": c["campaign_id"],
             "campaigntitle": c["campaigntitle_ar" if ar else "campaigntitle"],
             "out_image": IMG + "campaign%s.png" % c["campaign_id"],
             "campaignlifetime": str(int(now - (START + c["ends_in"])))} for c in CAMPAIGNS]
    return page_of(rows, page, with_message=True)


def campaign_items(camp, page):
    return page_of([summary(i) for i in ITEMS.values() if i["campaign"] == camp], page)


def category_items(kind, cat, page):
    return page_of([summary(i) for i in ITEMS.values()
                    if i["type"] == kind and i["category"] == cat], page)


def item_full(item_id):
    it = ITEMS.get(item_id)
    if not it:
        return {"result": {"success": 1}, "array": []}
    full = dict(it, images={"normal": images(it), "large": images(it, "large")})
    return {"result": {"success": 0}, "array": [full]}   # 0 = found, as the app reads it


def item_page(campname, item_id):
    it = ITEMS.get(item_id)
    if not it:
        return [{"success": 0, "itemnid": 0}]
    urls = images(it) + images(it, "large")[:1]
    data = {"itemtitle": it["title"], "listprice": "%.3f" % (float(it["price"]) * 1.2),
            "price": it["price"], "description": it["description"], "size": it["sizes"]}
    data.update(("imageurl%d" % (k + 1), u) for k, u in enumerate(urls))
    return [{"success": 1, "itemnid": int(item_id)}, data]


# ---- cart and orders -----------------------------------------------------------------------
def cart_qty(uid):
    if not user_known(uid):
        return {"success": 0, "qty": "0"}
    return {"success": 1, "qty": str(len(carts.get(uid, [])))}


def cart_add(uid, item_id, size):
    if not user_known(uid):
        return ok(0, "please login first.")
    it = ITEMS.get(item_id)
    if not it:
        return ok(0, "unknown item.")
    if not it["sizes"]:
        return ok(0, "this item is out of stock.")
    carts.setdefault(uid, []).append({"item_id": item_id, "size": size})
    return ok(1, "item added to your cart successfully.")


def cart_return(uid):
    if not user_known(uid):
        return {"result": ok(0, "unknown user"), "array": []}
    rows = [{"item_id": l["item_id"], "title": ITEMS[l["item_id"]]["title"], "size": l["size"],
             "images": {"thumbnail": images(ITEMS[l["item_id"]])[:1]}}
            for l in carts.get(uid, [])]
    return {"result": ok(1, "returend successfully."), "array": rows}


def cart_empty(uid):
    if not user_known(uid):
        return ok(0, "unknown user")
    carts[uid] = []
    return ok(1, "Empty successfully.")


def checkout(uid, form):
    if not user_known(uid):
        return ok(0, "unknown user.")
    if not carts.get(uid):
        return ok(0, "your cart is empty.")
    oid = next_id("order")
    orders[oid] = {"user_id": uid, "code": code6(), "confirmed": False,
                   "form": form, "lines": carts.pop(uid)}
    return ok(1, "you have Checkedout successfully.", order_id=oid)


def submit_order(oid, email, password):
    order, acc = orders.get(oid), accounts.get(email)
    if not order:
        return ok(0, "unknown order.")
    if not (acc and acc["confirmed"] and acc["password"] == password
            and acc["user_id"] == order["user_id"]):
        return ok(0, "wrong email or password.")
    send_sms(acc["phone"], "Dear Valued Customer\n Your order has placed successfully [%s]"
             % order["code"])
    return ok(1, "Your order has been submitted, wait for the SMS code.")


def confirm_order(uid, oid, code):
    order = orders.get(oid)
    if not order or order["user_id"] != uid or order["code"] != code:
        return ok(0, "wrong confirmation code.")
    order["confirmed"] = True
    return ok(1, "the order has been confirmed.")


def order_posted(form):
    posted.append({"userid": form.get("userid", ""), "order_id": form.get("order_id", "")})
    return {"success": 1}


# ---- accounts ------------------------------------------------------------------------------
def send_sms(phone, text):
    sms.setdefault(phone, []).append(text)


def register(email, password, phone):
    acc = accounts.get(email)
    if acc and acc["confirmed"]:
        return ok(0, "this email is already registered.")
    code = code6()
    accounts[email] = {"password": password, "phone": phone, "code": code,
                       "confirmed": False, "user_id": None}
    send_sms(phone, "ElveVel CONFIRMATION CODE: " + code)
    return ok(1, "a confirmation code was sent to your phone.")


def confirm_account(email, code):
    acc = accounts.get(email)
    if not acc or acc["code"] != code:
        return ok(0, "wrong code.")
    if not acc["confirmed"]:
        acc["confirmed"], acc["user_id"] = True, next_id("user")
    return ok(1, "Confirmed successfully!")


def login(email, password):
    acc = accounts.get(email)
    if not (acc and acc["confirmed"] and acc["password"] == password):
        return ok(0, "Invalid login details.")
    return ok(1, "Login successful!", user_id=acc["user_id"])


def push_register(form):
    if form.get("regId"):
        pushes.append(form["regId"])
    return "OK"


# ---- test views ----------------------------------------------------------------------------
def sms_outbox(phone):
    return {"messages": sms.pop(phone, [])}


# ---- PNG -----------------------------------------------------------------------------------
def png(name):
    size = 120 if "large" in name else 40
    rgb = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    raw = (b"\0" + rgb * size) * size

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(
            ">I", zlib.crc32(tag + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# Paths that carry a password or a phone number: taken over https only.
SECURE = (["a", "register"], ["a", "login"], ["and", "submit_order"])

# (method, path pattern, handler); "*" is a path argument, "form" passes the POST form.
ROUTES = [
    ("GET", "a login * *", login),
    ("GET", "a register * * *", register),
    ("GET", "a * home *", home),
    ("GET", "a * *", confirm_account),
    ("GET", "en a ca * *", campaign_items),
    ("GET", "and category * * *", category_items),
    ("GET", "and item *", item_full),
    ("GET", "and item * *", item_page),
    ("GET", "and cart quantaty *", cart_qty),
    ("GET", "and cart add * * *", cart_add),
    ("GET", "and cart return *", cart_return),
    ("GET", "and cart empty *", cart_empty),
    ("POST", "and checkout * form", checkout),
    ("GET", "and submit_order * * *", submit_order),
    ("GET", "and confirm * * *", confirm_order),
    ("POST", "Elvevel_order.php form", order_posted),
    ("POST", "register form", push_register),
    ("GET", "images *", png),
    ("GET", "sms *", sms_outbox),
    ("GET", "push registrations", lambda: {"registrations": list(pushes)}),
    ("GET", "orders posted", lambda: {"posted": list(posted)}),
    ("GET", "orders *", lambda oid: orders.get(oid, {})),
]


def route(method, segs, form):
    for m, pattern, fn in ROUTES:
        pat = pattern.split()
        wants_form = pat[-1] == "form"
        if wants_form:
            pat = pat[:-1]
        if m != method or len(pat) != len(segs):
            continue
        if all(p == "*" or p == s for p, s in zip(pat, segs)):
            args = [s for p, s in zip(pat, segs) if p == "*"]
            return fn(*args, *([form] if wants_form else []))
    return None


# ---- HTTP ----------------------------------------------------------------------------------
class Handler(BaseHTTPRequestHandler):
    def handle_any(self, method):
        path = self.path.split("?", 1)[0]
        path = path[1:] if path.startswith("/") else path
        path = path[:-1] if path.endswith("/") else path
        segs = [unquote(s) for s in path.split("/")] if path else []
        form = {}
        if method == "POST":
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            form = {k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}
        with LOCK:
            if segs[:2] in SECURE and not isinstance(self.connection, ssl.SSLSocket):
                answer = ok(0, "https only.")
            else:
                answer = route(method, segs, form)
        status, ctype = 200, "application/json; charset=utf-8"
        if answer is None:
            status, answer = 404, ok(0, "not found")
        if isinstance(answer, bytes):
            ctype, body = "image/png", answer
        elif isinstance(answer, str):
            ctype, body = "text/plain; charset=utf-8", answer.encode()
        else:
            body = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")


def serve(port, tls):
    httpd = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(*tls)
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True,
                                       do_handshake_on_connect=False)
    threading.Thread(target=httpd.serve_forever, daemon=True).start()
    print("listening on 127.0.0.1:%d (%s)" % (port, "https" if tls else "http"), flush=True)


if __name__ == "__main__":
    run = os.path.join(HERE, "run")
    cert, key = os.path.join(run, "cert.pem"), os.path.join(run, "key.pem")
    serve(int(os.environ.get("SHOP_HTTP_PORT", 80)), None)
    if os.path.exists(cert) and os.path.exists(key):
        serve(int(os.environ.get("SHOP_HTTPS_PORT", 443)), (cert, key))
    else:
        print("no %s / %s: https is off" % (cert, key), file=sys.stderr, flush=True)
    while True:
        time.sleep(3600)
